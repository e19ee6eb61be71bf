#!/usr/bin/env python3
"""Links the app's resources with those of the AARs through Debian's aapt (v1), makes R for the app
and for every library package, and unpacks the AARs' classes onto the class path.
Run by Maven in generate-sources; needs aapt and android-framework-res (see .ci/run)."""
import glob, os, re, shutil, subprocess, sys, zipfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
UNPACKED = T + '/aar-unpacked'


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(UNPACKED, name)
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(out + '/libs/*.jar')
        for jar in filter(os.path.isfile, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
        fix_resources(out + '/res')
    return out


def fix_resources(res):
    """aapt v1 rejects some newer syntax: rewrite it in the unpacked copy."""
    files = glob.glob(res + '/*/*.xml')
    macros = {}
    for path in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(path)):
            macros[name] = value
    while any('@macro/' in v for v in macros.values()):
        macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    for path in files:
        text = new = read(path)
        if '/values' in path:
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                         lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def read(path):
    return open(path, encoding='utf-8').read()


def framework_extra(res_dirs):
    """The framework-res.apk here is Android 10; newer AARs name attrs and colours of API 30-35. This
    makes a stand-in "android" package holding just those names at their real ids (read from
    android-all's android.R classes), with dummy values. At run time Robolectric uses the real SDK 35."""
    known = set(subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True)
                .stdout.split())
    used = set()
    for path in [p for d in res_dirs for p in glob.glob(d + '/*/*.xml')]:
        text = read(path)
        used |= {(t, n) for t, n in re.findall(r'[@?]android:(attr|color)/(\w+)', text)}
        used |= {('attr', n) for n in re.findall(r'\sandroid:(\w+)=', text)}
        used |= {('attr', n) for n in re.findall(r'name="android:(\w+)"', text)}
    missing = sorted((t, n) for t, n in used if 'android:%s/%s' % (t, n) not in known)
    jar = glob.glob(os.path.expanduser(
        '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-*.jar'))[0]
    ids = {}
    for t in ('attr', 'color'):
        out = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + t], capture_output=True,
                             text=True, check=True).stdout
        ids[t] = dict(re.findall(r'int (\w+) = (-?\d+);', out))
    out = T + '/framework-extra'
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out + '/res/values')
    lines = []
    for t, n in missing:
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, int(ids[t][n])))
        lines.append('<attr name="%s" format="float"/>' % n if t == 'attr' else '<color name="%s">#808080</color>' % n)
    open(out + '/res/values/values.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    open(out + '/AndroidManifest.xml', 'w').write('<manifest package="android"/>\n')
    run(['aapt', 'package', '-f', '-x', '-M', out + '/AndroidManifest.xml', '-S', out + '/res',
         '-F', out + '/framework-extra.apk'])
    return out + '/framework-extra.apk'


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def main():
    for d in (T + '/classes', T + '/aar-test-classes', T + '/generated-sources/r'):
        os.makedirs(d, exist_ok=True)
    libs = [unpack(a, T + '/classes') for a in sorted(glob.glob(T + '/aar/*.aar'))]
    for a in glob.glob(T + '/aar-test/*.aar'):
        unpack(a, T + '/aar-test-classes')
    res_dirs, packages = [], []
    for lib in libs:
        if os.path.isdir(lib + '/res') and os.listdir(lib + '/res'):
            res_dirs += ['-S', lib + '/res']
        if os.path.isfile(lib + '/R.txt') and os.path.getsize(lib + '/R.txt'):
            packages.append(package_of(lib + '/AndroidManifest.xml'))
    extra = framework_extra(['src/main/res'] + res_dirs[1::2])
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res'] + res_dirs + ['-I', FRAMEWORK, '-I', extra, '-J', T + '/generated-sources/r',
           '--extra-packages', ':'.join(sorted(set(packages))), '-F', T + '/resources.ap_']
    run(cmd)
    config = T + '/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    open(config + '/test_config.properties', 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalvavo.gobbo2\n'
        % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(T + '/resources.ap_')))


def run(cmd):
    """aapt warns at length about the stand-in's ids: print its output only when it fails."""
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.exit(done.stdout + done.stderr)


main()
