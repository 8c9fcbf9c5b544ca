/*
 * Supplies the List of UserDevice type that AddOrBindNemoByCodeCallback passes to
 * ConfigEncoder.fromBufferType.
 */
package com.valvirex.openapi.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rest.data.UserDevice;

/**
 * TypeToken subclass that keeps the generic type List of UserDevice available at runtime
 * for decoding.
 */
class AddOrBindUserDeviceListType extends TypeToken<List<UserDevice>> {
    /**
     * getType does not depend on this reference.
     */
    final AddOrBindNemoByCodeCallback callback;

    AddOrBindUserDeviceListType(AddOrBindNemoByCodeCallback callback) {
      this.callback = callback;
    }
  }
