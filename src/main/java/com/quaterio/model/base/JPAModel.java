/*
 * Gives every model class a common Serializable parent with a fixed serialVersionUID, and declares
 * nothing else.
 */
package com.quaterio.model.base;

import java.io.Serializable;

/**
 * Base of the model classes: they are kept in caches and saved files, so they are Serializable.
 */
public abstract class JPAModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
