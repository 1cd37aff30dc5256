/*
 * Declares the mod with id vt and its shared vt logger.
 */
package com.vt.vt;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("vt")
public class VTMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("vt");
}
