package com.brinotia.scomponents.services.format;

/**
 * A FormatRecognizer that declares no members of its own.
 */
public interface Recognizer extends FormatRecognizer
{
}
