package com.galdetix.android.ui.list.provider
