package com.ixraren.vassdk.aservice.pay;

parcelable APayResult;
