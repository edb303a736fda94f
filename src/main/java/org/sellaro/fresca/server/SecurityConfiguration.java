/*
 * Spring Security lets every request through the URL filter and does its checking at the method
 * level instead. The annotation turns on the @Secured checks, which ask for the ADMIN authority. A
 * caller proves it through the default login form or HTTP Basic, and both are checked against one
 * in-memory user whose name and password come from the admin.nume and admin.parola settings.
 */
package org.sellaro.fresca.server;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Every URL is open; the handlers marked @Secured("ADMIN") ask for the one admin user of the
 * settings, through the login form or HTTP Basic.
 */
@Configuration
@EnableMethodSecurity(securedEnabled = true)
public class SecurityConfiguration {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // With CSRF disabled, POST requests need no token, so JSON saves and the login form
        // succeed with credentials alone.
        return http
                .authorizeHttpRequests(cereri -> cereri.anyRequest().permitAll())
                .formLogin(Customizer.withDefaults())
                .httpBasic(Customizer.withDefaults())
                .csrf(csrf -> csrf.disable())
                .build();
    }

    @Bean
    public UserDetailsService userDetailsService(@Value("${admin.nume}") String nume, @Value("${admin.parola}") String parola) {
        // The "{noop}" prefix tells the delegating password encoder to compare the stored password
        // as plain text. The single authority "ADMIN" is the exact string that @Secured("ADMIN")
        // matches.
        return new InMemoryUserDetailsManager(User.withUsername(nume).password("{noop}" + parola).authorities("ADMIN").build());
    }
}
