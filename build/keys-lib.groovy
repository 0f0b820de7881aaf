// Builds stubs/keys-lib/keys-lib.c (the stand-in for the native keys-lib) into target/native/libkeys-lib.so with gcc and
// the JDK's JNI headers. Runs inside Maven (gmavenplus-plugin, phase generate-resources); bindings: project, log.
File base = project.basedir
File out = new File(project.build.directory, 'native')
out.mkdirs()
File src = new File(base, 'stubs/keys-lib/keys-lib.c')
File lib = new File(out, 'libkeys-lib.so')
if (lib.exists() && lib.lastModified() >= src.lastModified()) return
String jdk = System.getProperty('java.home')
List<String> cmd = ['gcc', '-shared', '-fPIC', '-O2', "-I${jdk}/include", "-I${jdk}/include/linux", src.path, '-o', lib.path, '-lm']*.toString()
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String text = proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("gcc failed for ${src}:\n${text}")
log.info("keys-lib: ${lib}")
