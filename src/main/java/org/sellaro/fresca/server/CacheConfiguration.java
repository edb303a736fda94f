package org.sellaro.fresca.server;

import org.springframework.cache.annotation.EnableCaching;

@EnableCaching
public class CacheConfiguration { }
