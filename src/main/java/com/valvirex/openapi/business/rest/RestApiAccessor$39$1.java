package com.valvirex.openapi.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rest.data.UserDevice;

/**
 * An anonymous subclass keeps the generic List<UserDevice> type at runtime for the JSON parse.
 */
class RestApiAccessor$39$1
  extends TypeToken<List<UserDevice>>
{
  final RestApiAccessor$39 callback;

  RestApiAccessor$39$1(RestApiAccessor$39 callback)
  {
    this.callback = callback;
  }
}
