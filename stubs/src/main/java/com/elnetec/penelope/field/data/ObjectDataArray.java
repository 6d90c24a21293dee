// Stand-in for the mesh library's array of values.
package com.elnetec.penelope.field.data;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.penelope.field.interfaces.DataArray;

public class ObjectDataArray<T> implements DataArray<T> {

    private final List<T> values = new ArrayList<>();

    @Override
    public T get(final int index) {
        return values.get(index);
    }

    @Override
    public void set(final int index, final T value) {
        values.set(index, value);
    }

    @Override
    public void add(final T value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }
}
