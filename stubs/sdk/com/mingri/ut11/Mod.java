// Stand-in for the Hi3798 board's audio module (com.mingri.ut11.Mod), which no registry serves. There is
// no such board here: opening fails and the microphone choice is only kept.
package com.mingri.ut11;

public class Mod {

    private boolean internalMic;

    public int OpenAudio() {
        return -1;
    }

    public void AudioSet(boolean internal) {
        internalMic = internal;
    }
}
