/*
 * Static wrappers over ImageDecoder and BottomAppBar: setting the decoder's memory policy and
 * allocator, clearing the bar's outline shadow colours, casting to an ImageDecoder.Source and
 * creating a source from a ByteBuffer. The class is abstract and keeps no state.
 */
package unnamed;

import android.graphics.ImageDecoder;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.nio.ByteBuffer;

public abstract class ImageDecoderUtils {

    public static void setLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        // The low-RAM policy lets the decoder trade quality for a smaller memory footprint.
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void useHardwareAllocator(ImageDecoder imageDecoder) {
        // Hardware bitmaps are held in graphics memory and cannot be edited in place.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useSoftwareAllocator(ImageDecoder imageDecoder) {
        // Software allocation keeps the pixels in ordinary memory, so the bitmap can be read and
        // edited.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void clearOutlineAmbientShadowColor(BottomAppBar bottomAppBar) {
        // Colour 0 is fully transparent, so the ambient shadow gets no visible tint.
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }

    public static void castToSource(Object source) {
        // Throws ClassCastException when the argument is not an ImageDecoder.Source.
        ImageDecoder.Source src = (ImageDecoder.Source) source;
    }

    public static void createSource(ByteBuffer byteBuffer) {
        ImageDecoder.createSource(byteBuffer);
    }

    public static void clearOutlineSpotShadowColor(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(0);
    }
}
