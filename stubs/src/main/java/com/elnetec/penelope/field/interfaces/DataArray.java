// Stand-in for the mesh library's array of values of a data field.
package com.elnetec.penelope.field.interfaces;

public interface DataArray<T> {

    T get(int index);

    void set(int index, T value);

    void add(T value);

    int size();
}
