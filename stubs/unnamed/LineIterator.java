// Stand-in for the iterator of Kotlin's lineSequence(): lines split at CRLF, LF or CR, the part
// after the last break included.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator<String> {
    private final String text;
    private int position;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return position <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        int end = position;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') end++;
        String line = text.substring(position, end);
        position = end + (text.startsWith("\r\n", end) ? 2 : 1);
        return line;
    }
}
