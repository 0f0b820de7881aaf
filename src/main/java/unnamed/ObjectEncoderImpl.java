/*
 * Firebase object encoder whose mode picks the backend. Mode 0 hands the value and context to the
 * JSON encoder builder's static helper. Mode 1 and any other value fall through to the protobuf
 * builder. If the second argument is not an ObjectEncoderContext, the cast throws.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class ObjectEncoderImpl implements ObjectEncoder
{
    public final int mode;

    public ObjectEncoderImpl(int mode)
    {
        super();
        this.mode = mode;
    }

    @Override
    public final void encode(final Object arg1, final Object arg2)
    {
        switch(this.mode) {
            case 0:
                JsonDataEncoderBuilder.b(arg1, (ObjectEncoderContext)arg2);
                return;
            case 1:
        }
        ProtobufEncoder.Builder.a(arg1, (ObjectEncoderContext)arg2);
    }
}
