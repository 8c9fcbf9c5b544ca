/*
 * A TypeToken subclass used only through getType(), which gives VirtualNemosCallback the
 * parameterized List<UserDevice> type for decoding.
 */
package com.valvirex.openapi.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rest.data.UserDevice;

/**
 * This subclass keeps the generic List<UserDevice> type at runtime for the JSON parse.
 */
class VirtualNemoUserDeviceListType
  extends TypeToken<List<UserDevice>>
{
  final VirtualNemosCallback callback;

  VirtualNemoUserDeviceListType(VirtualNemosCallback callback)
  {
    this.callback = callback;
  }
}
