// Stand-in for the SingSound evaluation SDK's audio type (com.constraint.AudioTypeEnum).
package com.constraint;

public enum AudioTypeEnum {
    WAV
}
