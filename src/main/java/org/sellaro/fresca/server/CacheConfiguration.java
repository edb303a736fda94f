/*
 * Enables Spring's annotation-driven caching, so the cache-eviction annotations on the controllers
 * take effect.
 */
package org.sellaro.fresca.server;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableCaching
public class CacheConfiguration { }
