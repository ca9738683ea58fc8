/*
 * Runtime-retained javax.inject scope annotation; GetMetaUserCase is marked with it.
 */
package br.com.nx.interal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity { }
