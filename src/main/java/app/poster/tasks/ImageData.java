/*
 * Serializable wrapper around a raw byte array kept in a public field.
 */
package app.poster.tasks;

import java.io.Serializable;

public class ImageData implements Serializable {
    public byte[] bytes;
}
