/*
 * Inherits all behaviour from the AndroidX FileProvider and adds nothing.
 */
package com.pelvevio.upgrade;

import androidx.core.content.FileProvider;

public class UpgradeFileProvider extends FileProvider {

}
