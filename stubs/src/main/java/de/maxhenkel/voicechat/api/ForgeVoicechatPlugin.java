// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.ForgeVoicechatPlugin: only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ForgeVoicechatPlugin {
}
