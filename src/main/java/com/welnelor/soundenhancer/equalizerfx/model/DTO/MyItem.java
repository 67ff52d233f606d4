package com.welnelor.soundenhancer.equalizerfx.model.DTO;

/**
 * The edge lighting border settings (sizes in px), stored as JSON by SharepreUtil. Kotlin code
 * writes the fields, the drawing code reads the getters. A new item is the default border: a
 * full-screen frame with rounded corners.
 */
public class MyItem {
    public float rTop = 60f;
    public float rBot = 60f;
    public float stroke = 10f;
    public int speed = 3;
    public float xTop = 200f;
    public float xBot = 150f;
    public float raTop = 20f;
    public float raBot = 20f;
    public float height = 60f;
    public float wInf = 200f;
    public float hInf = 160f;
    public float rTopInf = 40f;

    public float getrTop() {
        return rTop;
    }

    public float getrBot() {
        return rBot;
    }

    public float getStroke() {
        return stroke;
    }

    public int getSpeed() {
        return speed;
    }

    public float getxTop() {
        return xTop;
    }

    public float getxBot() {
        return xBot;
    }

    public float getRaTop() {
        return raTop;
    }

    public float getRaBot() {
        return raBot;
    }

    public float getHeight() {
        return height;
    }

    public float getwInf() {
        return wInf;
    }

    public float gethInf() {
        return hInf;
    }

    public float getrTopInf() {
        return rTopInf;
    }
}
