// Stands in for the obfuscated Gson TypeToken (com.google.gson.reflect.TypeToken): b() gives the type argument of the anonymous subclass.
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a<T> {
    private final Type type = TypeToken.get(
            ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType();

    public Type b() {
        return type;
    }
}
