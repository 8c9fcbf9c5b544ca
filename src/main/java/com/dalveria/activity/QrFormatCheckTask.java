/*
 * Checks scanned text with Activity_Capture.isValidFormat and, only when the check fails, shows a
 * toast saying the QR code format is invalid; valid content produces no feedback.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ToastUtils;

class QrFormatCheckTask implements Runnable{
	final Activity_Capture capture;
    final String content;
    
    QrFormatCheckTask(Activity_Capture capture, String content) {
      this.capture = capture;
      this.content = content;
    }

    public void run() {  
      if(!Activity_Capture.isValidFormat(this.capture.activity, this.content)) {
         ToastUtils.show(this.capture.activity, "无效的二维码格式");
      }
    }
}
