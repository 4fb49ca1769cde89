package com.ixraren.vassdk.aservice.update;

parcelable ADownloadInfo;
