// Stand-in for the mesh library's array of floats.
package com.elnetec.penelope.field.data;

public class FloatDataArray extends ObjectDataArray<Float> {

    public FloatDataArray() {
    }

    /**
     * @param size the number of values, all 0
     */
    public FloatDataArray(final int size) {
        for (int i = 0; i < size; i++) {
            add(0f);
        }
    }
}
