package com.luck.picture.libb.widget.longimage;

import java.lang.reflect.InvocationTargetException;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapFactory}
 * based methods or alternative implementations to be used.
 *
 * The underlying class is used in a static context so must still exist when an image is decoded
 * after an activity restart, so ensure any classes required aren't removed by proguard.
 */
public interface DecoderFactory<T> {

    /**
     * Create a new instance of the decoder class.
     * @return A new instance the decoder.
     * @throws IllegalAccessException If class or default constructor is not public.
     * @throws InstantiationException If the class cannot be instantiated.
     */
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
