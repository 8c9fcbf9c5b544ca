// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud, not served): the base of the typed messages.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
