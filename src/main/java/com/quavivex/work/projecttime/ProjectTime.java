package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;

/**
 * Carries only inherited Entity fields; the activity uses it for the fixed material tiles.
 */
public class ProjectTime extends Entity{

}
