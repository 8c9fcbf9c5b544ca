/*
 * Completes the server-config request. Success decodes a ServerConfigResponse, installs it through
 * Uris.setServerConfig, logs it and hands it to the listener in obj with arg1 200. Failure hands
 * on the status and a decoded RestMessage with a warning log, and an exception hands on 500 and
 * the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import com.valvirex.openapi.types.Uris;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.ServerConfigResponse;

/**
 * Handles the server-config response; on success it also stores the config globally before the
 * listener hears about it.
 */
class ServerConfigCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;

  ServerConfigCallback(RestApiAccessor accessor, Message message)
  {
    this.accessor = accessor;
    this.message = message;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      ServerConfigResponse serverConfig = ConfigEncoder.fromBuffer(buffer, ServerConfigResponse.class);
      // The config is stored before the listener call so that handlers already see the updated
      // Uris.
      Uris.setServerConfig(serverConfig);
      this.message.obj = serverConfig;
      AppLog.info("RestApiAccessor.getServerConfig, onSuccess: " + serverConfig);
    }
    else
    {
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
      this.message.obj = restMessage;
      AppLog.warn("RestApiAccessor.getServerConfig, onFail");
    }
    this.accessor.mListener.onRestApiResult(this.message);
  }
  
  @Override
  public void onException(Exception exception)
  {
    // This path writes no log entry, and because setServerConfig is reached only on success, the
    // config already held by Uris stays as it was.
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
