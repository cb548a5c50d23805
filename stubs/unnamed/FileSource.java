// Stand-in for the function a DataStore caller hands in to produce the store's file.
package unnamed;

public interface FileSource {
    Object get();
}
