// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
// A drama channel; the stand-in's tube page has none to click.
package com.kwad.sdk.api.tube;

public class KSTubeChannelData {
}
