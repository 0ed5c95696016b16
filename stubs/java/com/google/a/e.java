// Stands in for the obfuscated Gson (com.google.gson.Gson): hands on to a real Gson that reads the @c names.
package com.google.a;

import com.google.a.a.c;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class e {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c name = field.getAnnotation(c.class);
        return name != null ? name.a() : field.getName();
    }).create();

    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}
