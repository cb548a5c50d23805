/*
 * Encodes method calls and success or error envelopes to ByteBuffers, and decodes them back.
 */
package unnamed;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.MethodCall;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer k(String errorCode, String errorMessage);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object details);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    Object decodeEnvelope(ByteBuffer envelope);
}
