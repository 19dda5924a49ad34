// Stand-in for the AppsFlyer SDK: conversion listener (no methods need overriding).
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
