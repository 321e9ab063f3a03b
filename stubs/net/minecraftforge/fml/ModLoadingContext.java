// Stand-in for Forge's ModLoadingContext, with the small part of Forge's loader that constructs a mod.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String modId;

    public static ModLoadingContext get() { return INSTANCE; }

    /** Constructs the @Mod class once its id stands among the modId entries of META-INF/mods.toml. */
    public static <T> T loadMod(Class<T> modClass) throws ReflectiveOperationException {
        String id = modClass.getAnnotation(Mod.class).value();
        var modsToml = modClass.getClassLoader().getResource("META-INF/mods.toml");
        List<Config> mods = modsToml == null ? List.of() : new TomlParser().parse(modsToml).get("mods");
        if (mods == null || mods.stream().noneMatch(mod -> id.equals(mod.get("modId")))) {
            throw new IllegalStateException("Mod " + id + " is not listed in META-INF/mods.toml");
        }
        INSTANCE.modId = id;
        return modClass.getDeclaredConstructor().newInstance();
    }

    /** Reads config/<mod id>-<type>.toml under the working directory into the spec's values. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml");
        Config toml = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        for (ForgeConfigSpec.ConfigValue<?> value : spec.values) {
            value.load(toml.get(value.path));
        }
    }
}
