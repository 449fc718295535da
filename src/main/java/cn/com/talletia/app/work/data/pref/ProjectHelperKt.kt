/*
 * Defines the storage key that ProjectHelper uses to save and read the selected project index.
 */
@file:JvmName("ProjectHelperKt")

package cn.com.talletia.app.work.data.pref

const val WORKBENCH_PROJECT_SPINNER_SELECT: String ="workbench_project_spinner_select"
