// Rewrites an AAR built on the old Android support library to androidx, with jetifier-processor
// (called by aapt.sh with the class path the pom gives in JETIFIER_CP):
//   java -cp $JETIFIER_CP jetify.java <in.aar> <out.aar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class jetify {
  public static void main(String[] args) {
    // config, reversed, rewriting the support library itself, fall back on unknown types,
    // ambiguous packages, strip signatures, data binding version
    Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, false, null);
    processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
  }
}
