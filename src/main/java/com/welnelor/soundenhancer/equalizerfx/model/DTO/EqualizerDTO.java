package com.welnelor.soundenhancer.equalizerfx.model.DTO;

/**
 * A 10-band preset: its name and one level per band. Stored as JSON by SharepreUtil.
 */
public class EqualizerDTO {
    private String id;
    private int[] value;

    public EqualizerDTO(String id, int[] value) {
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
