/*
 * Firebase value encoder that writes a single value into the value context through a JSON encoder
 * builder helper. Mode 0 expects a String and uses c. Any other mode expects a Boolean and uses a,
 * so a value of the wrong type fails the cast.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class ValueEncoderImpl implements ValueEncoder
{
    public final int mode;

    public ValueEncoderImpl(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void encode(final Object arg1, final Object arg2)
    {
        final int mode = this.mode;
        if(mode != 0) {
            JsonDataEncoderBuilder.a((Boolean)arg1, (ValueEncoderContext)arg2);
            return;
        }
        JsonDataEncoderBuilder.c((String)arg1, (ValueEncoderContext)arg2);
    }
}
