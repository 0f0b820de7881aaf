package by.sydetro.android.troika.app.service;

/**
 * Plain mutable holder for a centre point and a radius, with no validation.
 */
public class Circle {
    public int centerX;
    public int centerY;
    public int radius;
}
