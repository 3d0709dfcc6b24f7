package com.brinotia.scell.integration.spreadsheet.event;

/** A request to reset the cached view data. */
public class ResetViewCachesRequest {}
