/*
 * Registers three SharedPreferences files, Tasks, GhestV2 and Results, with the Android backup
 * service, each under its own helper key.
 */
package com.example.daneshvar.mylife;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class myBackup extends BackupAgentHelper
{
    @Override
    public void onCreate()
    {
        SharedPreferencesBackupHelper tasksPrefs = new SharedPreferencesBackupHelper(this, "Tasks");
        addHelper("backTasks",tasksPrefs);

        SharedPreferencesBackupHelper ghestPrefs = new SharedPreferencesBackupHelper(this, "GhestV2");
        addHelper("backGhest",ghestPrefs);

        SharedPreferencesBackupHelper resultsPrefs = new SharedPreferencesBackupHelper(this, "Results");
        addHelper("backResults",resultsPrefs);
    }
}
