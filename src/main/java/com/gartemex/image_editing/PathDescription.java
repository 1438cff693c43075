/*
 * Plain holder for one drawn element: its Path with Paint and style values, start and end points,
 * and for text the string with its width, height and size. The constructor copies each argument
 * into the matching public field without checks.
 */
package com.gartemex.image_editing;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class PathDescription {
    public Path path;
    public String pathType;
    public Paint pathPaint;
    public int color;
    public float stroke_width;
    public Paint.Style style;
    public PointF startPoint;
    public PointF endPoint;
    public String text;
    public int t_width;
    public int t_height;
    public int text_size;

    /**
     * Only references are stored, so the Path, Paint and PointF objects stay shared with the
     * caller, and later changes on either side are seen by both.
     */
    public PathDescription(Path path, String pathType, Paint paint, int color, float stroke_width, Paint.Style style, PointF startPoint, PointF endPoint, String text,int t_width,int t_height,int text_size) {
        this.path = path;
        this.pathType = pathType;
        this.pathPaint = paint;
        this.color = color;
        this.stroke_width = stroke_width;
        this.style = style;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.text = text;
        this.t_width = t_width;
        this.t_height = t_height;
        this.text_size = text_size;
    }
}
