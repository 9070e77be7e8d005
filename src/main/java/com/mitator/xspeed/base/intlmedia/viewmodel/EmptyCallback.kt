/*
 * ActionCallback whose confirm, retry and cancel handlers all do nothing.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.ActionCallback

class EmptyCallback : ActionCallback {
    override fun onConfirm() {}
    override fun onRetry() {}
    override fun onCancel() {}
}
