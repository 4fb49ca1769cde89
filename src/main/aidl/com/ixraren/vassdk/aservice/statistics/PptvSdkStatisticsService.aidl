package com.ixraren.vassdk.aservice.statistics;

interface PptvSdkStatisticsService {
    void sendStatistics(int businessId);
}
