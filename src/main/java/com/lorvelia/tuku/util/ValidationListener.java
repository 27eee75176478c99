package com.lorvelia.tuku.util;

import com.mobsandgeeks.saripaar.Validator;

/**
 * Hears the outcome of a form's check (InputFocusHelper).
 */
public interface ValidationListener extends Validator.ValidationListener {
}
