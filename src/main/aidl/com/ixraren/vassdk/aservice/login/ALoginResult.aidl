package com.ixraren.vassdk.aservice.login;

parcelable ALoginResult;
