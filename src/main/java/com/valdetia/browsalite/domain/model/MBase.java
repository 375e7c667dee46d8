/*
 * Empty base type that the domain model classes extend.
 */
package com.valdetia.browsalite.domain.model;

public class MBase {

}
