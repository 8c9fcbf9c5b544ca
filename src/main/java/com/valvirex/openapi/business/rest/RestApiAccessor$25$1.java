package com.valvirex.openapi.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rest.data.UserDevice;

/**
 * Anonymous TypeToken subclass that keeps the generic type List of UserDevice available at runtime
 * for decoding.
 */
class RestApiAccessor$25$1 extends TypeToken<List<UserDevice>> {
    final RestApiAccessor$25 callback;

    RestApiAccessor$25$1(RestApiAccessor$25 callback) {
      this.callback = callback;
    }
  }
