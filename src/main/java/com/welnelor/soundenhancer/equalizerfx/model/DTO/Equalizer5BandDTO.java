package com.welnelor.soundenhancer.equalizerfx.model.DTO;

/**
 * A 5-band preset: its name and one level (millibel) per band. Stored as JSON by SharepreUtil.
 */
public class Equalizer5BandDTO {
    private String id;
    private int[] value;

    public Equalizer5BandDTO(String id, int[] value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public int[] getValue() {
        return value;
    }
}
