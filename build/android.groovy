// Adapted from shared/android-recipe. Runs inside Maven (gmavenplus-plugin, phase generate-sources); bindings: project, session, log.
//  1. every AAR among the resolved dependencies (direct or transitive) is unpacked once into
//     target/aars/<groupId>_<artifactId>-<version>/ ; the Maven artifact is then re-pointed at the
//     AAR's classes.jar and marked "added to class path", so kotlinc, javac, surefire and exec:java
//     all see the AAR classes (Maven by itself never puts an .aar on a class path);
//     (jars in an AAR's libs/ are added as extra resolved artifacts);
//  2. the app's and the AARs' res/ folders are patched for aapt v1 (see sanitize(); copies in
//     target/app-res and target/aars/*/res-aapt1) and aapt v1 is run once against Debian's
//     framework-res.apk: target/resources.ap_ (resources + manifest + assets), the app's R.java and R.txt;
//     every library package gets an R.java with the symbols of its own R.txt and the app's ids
//     (-Dandroid.rMode=extra-packages: aapt --extra-packages instead, see README);
//  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are;
//     target/test-classpath.txt is the resulting test class path (for plain `java -cp`).
// Settings (pom <properties> or -D): android.package, android.frameworkRes, android.aapt,
//   android.frameworkApi (29), android.rMode, android.patchLibraries (true).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

// settings: -Dname=value on the command line, else <properties> of the pom
def props = new Properties()
props.putAll(project.properties)
props.putAll(session.userProperties)
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
aarRoot.mkdirs()

// ---- 0. the sources: src/main/java less the files named in build/outside-build.txt (path, then its reason) ----
File included = new File(target, 'included-sources')
included.deleteDir(); included.mkdirs()
File srcRoot = new File(base, 'src/main/java')
def outside = new HashSet<String>()
new File(base, 'build/outside-build.txt').eachLine('UTF-8') { String line ->
    line = line.trim()
    if (line && !line.startsWith('#')) outside << line.split(/\s+/, 2)[0]
}
int copied = 0
srcRoot.eachFileRecurse { File f ->
    if (f.directory) return
    String rel = srcRoot.toPath().relativize(f.toPath()).toString()
    if (rel in outside) return
    File o = new File(included, rel)
    o.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), o.toPath())
    copied++
}
log.info("sources: ${copied} files in the build, ${outside.size()} listed outside it (build/outside-build.txt)")

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// An AAR built on the support library's RecyclerView (expandablerecyclerview 1.0, the only one served)
// gets its classes re-pointed at androidx's RecyclerView with ASM, once, when it is unpacked.
def jetify = { File jar ->
    if (!jar.exists()) return
    def from = 'android/support/v7/widget/RecyclerView', to = 'androidx/recyclerview/widget/RecyclerView'
    def remapper = new org.objectweb.asm.commons.Remapper() {
        String map(String name) { name.startsWith(from) ? to + name.substring(from.length()) : name }
    }
    def entries = [:]
    boolean changed = false
    new java.util.zip.ZipFile(jar).withCloseable { zf ->
        zf.entries().each { e ->
            byte[] bytes = zf.getInputStream(e).bytes
            if (e.name.endsWith('.class') && new String(bytes, 'ISO-8859-1').contains(from)) {
                def writer = new org.objectweb.asm.ClassWriter(0)
                new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(writer, remapper), 0)
                bytes = writer.toByteArray(); changed = true
            }
            entries[e.name] = bytes
        }
    }
    if (!changed) return
    new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).withCloseable { zos ->
        entries.each { n, b -> zos.putNextEntry(new java.util.zip.ZipEntry(n)); zos.write(b); zos.closeEntry() }
    }
}

def libs = []   // [dir, package] in resolution order (nearest first)
def extraJars = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}-${a.version}")
    File aarFile = a.file
    if (aarFile?.name?.endsWith('.aar')) {
        File stamp = new File(dir, '.unpacked')
        if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) {
            dir.deleteDir(); dir.mkdirs()
            unzip(aarFile, dir)
            jetify(new File(dir, 'classes.jar'))
            stamp.text = aarFile.path
        }
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {            // an AAR without code: give Maven an empty jar
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = handler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { extraJars << it }
    File manifest = new File(dir, 'AndroidManifest.xml')
    String pkg = manifest.exists() ? ((manifest.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
    libs << [dir: dir, pkg: pkg, id: "${a.groupId}:${a.artifactId}:${a.version}"]
}
if (extraJars) {
    // jars inside AARs (libs/*.jar): added as extra resolved artifacts
    def set = new LinkedHashSet(project.resolvedArtifacts ?: project.artifacts)
    extraJars.eachWithIndex { File j, int i ->
        def art = new org.apache.maven.artifact.DefaultArtifact('aar.libs', j.parentFile.parentFile.name + '-' + j.name,
                '0', 'compile', 'jar', null, handler)
        art.file = j
        set << art
    }
    project.resolvedArtifacts = set
}

// ---- aapt v1 compatibility patches for library resources (framework-res.apk is API 29) ----
SANITIZER_VERSION = '6'   // bump when sanitize() changes
int maxApi = (props['android.frameworkApi'] ?: '29') as int
// <macro> (aapt2 only) is inlined at compile time: collect all macros of all libraries first
def macros = [:]
libs.each { l ->
    if (!new File(l.dir, 'res').isDirectory()) return
    new File(l.dir, 'res').eachFileMatch(~/values.*/) { File d ->
        d.eachFileMatch(~/.*\.xml/) { File f ->
            (f.getText('UTF-8') =~ /(?s)<macro name="([^"]+)">\s*([^<]*?)\s*<\/macro>/).each { m -> macros[m[1]] = m[2] }
        }
    }
}
def inlineMacros = { String t ->
    for (int i = 0; i < 10 && t.contains('@macro/'); i++) {
        t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
    }
    t
}
def navNames = new LinkedHashSet<String>()   // res/navigation/*.xml moved to res/xml (aapt v1 has no 'navigation' type)
def sanitize = { File resDir, File outDir ->
    outDir.deleteDir()
    resDir.eachFile { File dir ->
        if (!dir.directory) return
        // resources only for API > framework-res's level (values-v31, color-v31 ...) name
        // framework resources and attributes that aapt cannot see: leave them out
        def vq = (dir.name =~ /-v(\d+)(-|$)/)
        if (vq.find() && (vq.group(1) as int) > maxApi) return
        dir.eachFileRecurse { File f ->
            if (f.directory) return
            String rel = resDir.toPath().relativize(f.toPath()).toString()
            if (dir.name ==~ /navigation(-.*)?/) {
                rel = rel.replaceFirst(/^navigation/, 'xml')
                navNames << f.name.replaceFirst(/\.xml$/, '')
            }
            File o = new File(outDir, rel)
            o.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
            String t = f.getText('UTF-8')
            // android:lStar (API 31)
            t = t.replaceAll(/(?s)<attr name="android:lStar"\s*\/>/, '')
            t = t.replaceAll(/(?s)<item name="android:lStar">[^<]*<\/item>/, '')
            t = t.replaceAll(/\s+android:lStar="[^"]*"/, '')
            // <macro name="x">value</macro>: drop definitions, inline @macro/x
            t = t.replaceAll(/(?s)<macro name="[^"]+">[^<]*<\/macro>/, '')
            t = inlineMacros(t)
            // <id name="x"/> (aapt v1 knows only <item type="id" name="x"/>)
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
            // <attr name="android:foo" format="..."/> re-declares a framework attr: drop the format
            t = t.replaceAll(/<attr\b[^>]*>/) { String tag ->
                tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
            }
            // <dimen>30%</dimen>: aapt v1 refuses fractions in <dimen>
            t = t.replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            // forward references to ids in layouts etc.: aapt v1 wants @+id before use
            if (!dir.name.startsWith('values')) t = t.replace('"@id/', '"@+id/')
            t = t.replace('@navigation/', '@xml/')
            o.setText(t, 'UTF-8')
        }
    }
}

File gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
List<String> resArgs = []
File appRes = new File(base, 'src/main/res')
if (appRes.exists()) {
    // the app's own res/ goes through the same patches (into target/app-res): navigation/ -> xml/ etc.
    File appFixed = new File(target, 'app-res')
    sanitize(appRes, appFixed)
    resArgs += ['-S', appFixed.path]
}
def pkgs = new LinkedHashSet<String>()
File assets = new File(target, 'merged-assets')
assets.deleteDir(); assets.mkdirs()
def copyTree = { File from, File to ->   // no overwrite: the app's and nearer libraries' assets win
    from.eachFileRecurse { File f ->
        if (f.directory) return
        File o = new File(to, from.toPath().relativize(f.toPath()).toString())
        if (!o.exists()) { o.parentFile.mkdirs(); o.bytes = f.bytes }
    }
}
if (new File(base, 'src/main/assets').exists()) copyTree(new File(base, 'src/main/assets'), assets)
libs.each { l ->
    File res = new File(l.dir, 'res')
    if (res.exists() && res.list()?.length) {
        if (props['android.patchLibraries'] == 'false') {   // for experiments: the AAR's res/ as it is
            resArgs += ['-S', res.path]
        } else {
            File fixed = new File(l.dir, 'res-aapt1')
            File stamp = new File(l.dir, '.sanitized')
            if (!stamp.exists() || stamp.text != SANITIZER_VERSION) { sanitize(res, fixed); stamp.text = SANITIZER_VERSION }
            res.eachFileMatch(~/navigation(-.*)?/) { d -> d.eachFileMatch(~/.*\.xml/) { navNames << it.name.replaceFirst(/\.xml$/, '') } }
            resArgs += ['-S', fixed.path]
        }
    }
    File rtxt = new File(l.dir, 'R.txt')
    if (l.pkg && ((rtxt.exists() && rtxt.length() > 0) || (res.exists() && res.list()?.length))) pkgs << l.pkg
    File la = new File(l.dir, 'assets')
    if (la.exists()) copyTree(la, assets)
}
pkgs.remove(props['android.package'])

File apk = new File(target, 'resources.ap_')
File symbols = new File(target, 'aapt-symbols')
symbols.mkdirs()
gen.deleteDir(); gen.mkdirs()
// android.rMode=extra-packages: aapt writes a full R.java (every resource) for each library package
//   (--extra-packages; ~3 MB each, 140 MB for material+navigation+room) ;
// default (r-txt): aapt writes the app's R.java and R.txt, and each library gets an R.java with just the
//   symbols of its own R.txt (from the AAR), with the ids of the app's R.txt - the same ids, 100x smaller.
boolean extraPackages = props['android.rMode'] == 'extra-packages'
List<String> cmd = [props['android.aapt'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
    '-M', new File(base, 'src/main/AndroidManifest.xml').path,
    '-I', props['android.frameworkRes'],
    '-J', gen.path, '--output-text-symbols', symbols.path, '-F', apk.path, '-A', assets.path] + resArgs
if (pkgs && extraPackages) cmd += ['--extra-packages', pkgs.join(':')]
new File(target, 'aapt-command.txt').text = cmd.join(' ') + '\n'
log.info("aapt: ${libs.size()} AARs, ${pkgs.size()} library R packages -> ${apk}")
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = proc.inputStream.text
int rc = proc.waitFor()
new File(target, 'aapt.log').text = out
if (rc != 0) {
    log.error(out.readLines().take(60).join('\n'))
    throw new RuntimeException("aapt failed (exit ${rc}); full output in target/aapt.log, command in target/aapt-command.txt")
}
if (navNames) {
    // keep R.navigation.x (and @navigation/x for libraries' R.txt): alias of R.xml.x
    File appR = new File(gen, props['android.package'].replace('.', '/') + '/R.java')
    File rtxt = new File(symbols, 'R.txt')
    String rt = rtxt.text
    def sb = new StringBuilder('    public static final class navigation {\n')
    def extra = new StringBuilder()
    navNames.each { n ->
        def m = (rt =~ /(?m)^int xml ${java.util.regex.Pattern.quote(n)} (0x[0-9a-f]+)$/)
        if (m.find()) { sb << "        public static final int ${n} = ${m.group(1)};\n"; extra << "int navigation ${n} ${m.group(1)}\n" }
    }
    sb << '    }\n'
    String java = appR.text
    int last = java.lastIndexOf('}')
    appR.text = java.substring(0, last) + sb + '}\n'
    rtxt.text = rt + extra
}
if (!extraPackages) {
    def app = [:]                                   // "type name" -> R.txt line of the app (final ids)
    new File(symbols, 'R.txt').eachLine { String line ->
        def p = line.split(' ', 4)                  // int|int[] type name value
        if (p.length == 4) app[p[1] + ' ' + p[2]] = line
    }
    def missingLines = []
    def byPkg = new LinkedHashMap<String, Map<String, Map<String, String>>>()   // pkg -> type -> name -> line
    def fromLibs = new LinkedHashMap<String, List<String>>()
    libs.each { l ->
        File rtxt = new File(l.dir, 'R.txt')
        if (!(l.pkg in pkgs) || !rtxt.exists()) return
        rtxt.eachLine { String line ->
            def p = line.split(' ', 4)
            if (p.length < 4) return
            String full = app[p[1] + ' ' + p[2]]
            if (full == null && p[1] == 'styleable' && p[2].contains('_android_')) {
                // index of a framework attr that the API-29 build dropped (e.g. ColorStateListItem_android_lStar):
                // point it at the library's own attr of the same name (ColorStateListItem_lStar), never at 0
                String alt = app['styleable ' + p[2].replace('_android_', '_')]
                if (alt != null) full = "int styleable ${p[2]} ${alt.split(' ', 4)[3]}"
            }
            if (full == null) {
                missingLines << "${l.id}: ${p[0]} ${p[1]} ${p[2]}"
                // not in this build (e.g. color-v31 only resources): id 0, a lookup fails with Resources.NotFoundException
                full = p[0] == 'int[]' ? "int[] ${p[1]} ${p[2]} { }" : "int ${p[1]} ${p[2]} 0x0"
            }
            byPkg.computeIfAbsent(l.pkg) { new LinkedHashMap() }.computeIfAbsent(p[1]) { new LinkedHashMap() }[p[2]] = full
        }
        fromLibs.computeIfAbsent(l.pkg) { [] } << l.id
    }
    byPkg.each { pkg, byType ->                     // AARs sharing a package share one R class
        def sb = new StringBuilder("/* generated from the R.txt of ${fromLibs[pkg].join(', ')} with the ids of the app's R.txt */\n")
        sb << "package ${pkg};\n\npublic final class R {\n  private R() {}\n"
        byType.each { type, entries ->
            sb << "  public static final class ${type} {\n    private ${type}() {}\n"
            entries.values().each { String line ->
                def p = line.split(' ', 4)
                sb << (p[0] == 'int[]' ? "    public static final int[] ${p[2]} = ${p[3]};\n"
                                       : "    public static final int ${p[2]} = ${p[3]};\n")
            }
            sb << "  }\n"
        }
        sb << "}\n"
        File rj = new File(gen, pkg.replace('.', '/') + '/R.java')
        rj.parentFile.mkdirs()
        rj.setText(sb.toString(), 'UTF-8')
    }
    new File(target, 'aapt-missing-symbols.txt').text = missingLines.join('\n') + '\n'
    if (missingLines) log.warn("${missingLines.size()} library R.txt symbols have no resource in the aapt v1 build (id 0): target/aapt-missing-symbols.txt")
}
// the SDK's own package gets the app's R too (its classes name resources of the app's table, as a library's R does)
File appRJava = new File(gen, props['android.package'].replace('.', '/') + '/R.java')
['by.sydetro.android.troika.troikasdk'].each { String libPkg ->
    File rj = new File(gen, libPkg.replace('.', '/') + '/R.java')
    rj.parentFile.mkdirs()
    rj.setText(appRJava.getText('UTF-8').replaceFirst(/(?m)^package [^;]+;/, "package ${libPkg};"), 'UTF-8')
}
project.addCompileSourceRoot(gen.path)
// stubs/ less stubs/server (the replacement server, compiled with the tests only) goes to target/included-stubs
File stubsOut = new File(target, 'included-stubs')
stubsOut.deleteDir(); stubsOut.mkdirs()
File stubsDir = new File(base, 'stubs')
if (stubsDir.isDirectory()) stubsDir.eachFileRecurse { File f ->
    String rel = stubsDir.toPath().relativize(f.toPath()).toString()
    if (f.directory || rel == 'server' || rel.startsWith('server' + File.separator)) return
    File o = new File(stubsOut, rel)
    o.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), o.toPath())
}
project.addCompileSourceRoot(stubsOut.path)

// ---- Robolectric: build-system API properties (read from the test class path) ----
File tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=${props['android.package']}
"""

// ---- the test class path as Maven now sees it (AARs' classes.jar included): for plain `java -cp` runs ----
new File(target, 'test-classpath.txt').text = project.testClasspathElements.join(File.pathSeparator) + '\n'
