package com.mitator.xspeed.base.network.diagnose.executor
